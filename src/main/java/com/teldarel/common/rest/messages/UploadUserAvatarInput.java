package com.teldarel.common.rest.messages;

/**
 * The new avatar as a Base64 encoded image.
 */
public class UploadUserAvatarInput {

	public String image;

}
