package com.branoro.events;

/** A module of the workbench was opened. */
public class ModuleClickEvent {
}
