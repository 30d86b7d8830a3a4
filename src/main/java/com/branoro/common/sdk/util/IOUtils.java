package com.branoro.common.sdk.util;

/** Stream helpers of the shared SDK: those of commons-io (e.g. copy). */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
