package com.branoro.web;

/**
 * Posted (sticky) on this process's EventBus once WebService is bound and its binders can be had.
 */
public class WebServiceConnectEvent {
}
