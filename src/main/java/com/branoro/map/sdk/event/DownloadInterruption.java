package com.branoro.map.sdk.event;

/**
 * Module downloads were cut off (e.g. the network went away): module lists repair their states.
 */
public class DownloadInterruption {
}
