package com.branoro.model;

import java.io.Serializable;

/** What the contact chooser is opened to share (handed on in its intent). */
public class ShareInfo implements Serializable {
}
