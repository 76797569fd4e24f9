package com.valdeto.jaftradetool.models;

import com.teldarel.common.rest.model.LevelDTO;

/**
 * The user's current level as the server returns it.
 */
public class UserLevelResponse {

    private LevelDTO currentLevel;

    public LevelDTO getCurrentLevel() {
        return currentLevel;
    }
}
