package com.obvifen.commonsdk;

/**
 * Game events reported with uploadUserData.
 */
public enum GAME_ACTION {
    ENTER_SERVER,
    CREATE_ROLE,
    ROLE_LEVEL_UP,
    LOAD_RESOURCE,
    LOGIN_GAME,
    SELECT_SERVER
}
