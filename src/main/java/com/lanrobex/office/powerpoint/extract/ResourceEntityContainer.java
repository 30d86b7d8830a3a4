package com.lanrobex.office.powerpoint.extract;

import java.util.LinkedHashMap;
import java.util.Map;

/** The extracted parts of one package, by path, in the order they were added. */
public class ResourceEntityContainer {
    private final Map<ResourcePath, ResourceEntity> entities = new LinkedHashMap<ResourcePath, ResourceEntity>();

    public void add(ResourceEntity entity) {
        entities.put(entity.getPath(), entity);
    }

    public boolean contain(ResourceEntity entity) {
        return contain(entity.getPath());
    }

    public boolean contain(ResourcePath path) {
        return entities.containsKey(path);
    }

    public ResourceEntity get(ResourcePath path) {
        return entities.get(path);
    }

    /** The first XML part of the type; null if there is none. */
    public XMLResourceEntity find(com.lanrobex.office.powerpoint.extractor.pptx.XMLType type) {
        for (ResourceEntity entity : entities.values()) {
            if (entity instanceof XMLResourceEntity && ((XMLResourceEntity) entity).getType() == type) {
                return (XMLResourceEntity) entity;
            }
        }
        return null;
    }
}
