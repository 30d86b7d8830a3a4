/*
 * Gives typed access to a TransformComponent's rotation, horizontal and vertical flip, offset,
 * extents, and child offset and extents. Each getter and setter passes its own TransformComponent
 * key to the inherited getProperty or setProperty. Reads and writes therefore go through the
 * SoftConnection given at construction, not through any field declared in this class.
 */
package com.lanrobex.office.powerpoint.component.visitor;

import com.lanrobex.office.powerpoint.component.TransformComponent;
import com.lanrobex.office.powerpoint.component.atom.Coordinate;
import com.lanrobex.office.powerpoint.component.atom.Size;
import com.lanrobex.office.powerpoint.connection.SoftConnection;

public class TransformVisitor extends ComponentVisitor<TransformComponent> {

	/**
	 * The connection is passed up to ComponentVisitor, whose property methods every accessor below
	 * relies on.
	 */
	public TransformVisitor(SoftConnection<TransformComponent> connection) {
		super(connection);
	}

	public Integer getRotation() {
		return this.getProperty(TransformComponent.Rotation);
	}

	public void setRotation(Integer rotation) {
		this.setProperty(TransformComponent.Rotation, rotation);
	}

	public Boolean isHorizontalFlip() {
		return this.getProperty(TransformComponent.HorizontalFlip);
	}

	public void setHorizontalFlip(Boolean horizontalFlip) {
		this.setProperty(TransformComponent.HorizontalFlip, horizontalFlip);
	}

	public Boolean isVerticalFlip() {
		return this.getProperty(TransformComponent.VerticalFlip);
	}

	public void setVerticalFlip(Boolean verticalFlip) {
		this.setProperty(TransformComponent.VerticalFlip, verticalFlip);
	}

	public Coordinate getOffset() {
		return this.getProperty(TransformComponent.Offset);
	}

	public void setOffset(Coordinate offset) {
		this.setProperty(TransformComponent.Offset, offset);
	}

	public Size getExtents() {
		return this.getProperty(TransformComponent.Extents);
	}

	public void setExtents(Size size) {
		this.setProperty(TransformComponent.Extents, size);
	}

	/**
	 * Child offset and child extents use keys of their own, separate from Offset and Extents.
	 */
	public Coordinate getChildOffset() {
		return this.getProperty(TransformComponent.ChildOffset);
	}

	public void setChildOffset(Coordinate childOffset) {
		this.setProperty(TransformComponent.ChildOffset, childOffset);
	}

	public Size getChildExtents() {
		return this.getProperty(TransformComponent.ChildExtents);
	}

	public void setChildExtents(Size childExtents) {
		this.setProperty(TransformComponent.ChildExtents, childExtents);
	}
}
