package com.drarezo.app.card.event;

/** The user pulled the workplace to refresh: the web (weex) cards reload. */
public class WeexRefreshByUserEvent {
}
