package com.branoro.map.sdk.event;

/**
 * Asks the main screen to check for and offer a new version of the app.
 */
public class UpdateAppEvent {
}
