package com.branoro.map.sdk.model;

/**
 * A section title (and an optional hint) placed among modules in a module list.
 */
public class ModuleHeader extends ModuleInfo {
    private String tips;

    public ModuleHeader(String title) {
        setName(title);
    }

    public ModuleHeader(String title, String tips) {
        setName(title);
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
