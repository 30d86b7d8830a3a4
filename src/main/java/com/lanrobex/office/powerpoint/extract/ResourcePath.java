/*
 * Normalizes a part reference into one absolute path string and bases equality and hashing on that
 * string, so two references that reach the same part by different routes match as
 * ResourceEntityContainer keys.
 */
package com.lanrobex.office.powerpoint.extract;

/**
 * Absolute path of a part inside the package ("/ppt/slides/slide1.xml"), resolved from the part
 * that refers to it and a relative target ("../media/image1.png").
 */
public class ResourcePath {
    private final String absolutePath;

    public ResourcePath(String base, String target) {
        String path;
        if (target.startsWith("/")) {
            path = target;
        } else {
            // Keeps the base's directory with its trailing slash; a base without any slash gives
            // an empty directory, so the target resolves from the root.
            String dir = base.substring(0, base.lastIndexOf('/') + 1);
            path = (dir.startsWith("/") ? dir : "/" + dir) + target;
        }
        StringBuilder out = new StringBuilder();
        java.util.LinkedList<String> parts = new java.util.LinkedList<String>();
        for (String part : path.split("/")) {
            if (part.isEmpty() || ".".equals(part)) continue;
            // Example: "/ppt/slides/" plus "../media/image1.png" splits into ppt, slides, ..,
            // media and image1.png; the ".." drops slides, giving "/ppt/media/image1.png". A ".."
            // above the root is ignored.
            if ("..".equals(part)) {
                if (!parts.isEmpty()) parts.removeLast();
            } else {
                parts.add(part);
            }
        }
        for (String part : parts) out.append('/').append(part);
        absolutePath = out.length() == 0 ? "/" : out.toString();
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getFileName() {
        return absolutePath.substring(absolutePath.lastIndexOf('/') + 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourcePath && ((ResourcePath) o).absolutePath.equals(absolutePath);
    }

    @Override
    public int hashCode() {
        return absolutePath.hashCode();
    }
}
