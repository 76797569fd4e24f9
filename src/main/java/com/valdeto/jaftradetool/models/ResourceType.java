/*
 * Groups integer resource type codes as named public constants.
 */
package com.valdeto.jaftradetool.models;

public class ResourceType {
    public static final int APP_LABELS = 331;

    public static final int PREDEFINED_VALUES = 78;

    public static final int GAME_TYPE_LOGO = 160;


}
