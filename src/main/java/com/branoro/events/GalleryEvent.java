package com.branoro.events;

/** The picture gallery's selection changed. */
public class GalleryEvent {
}
