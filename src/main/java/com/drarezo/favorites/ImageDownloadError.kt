package com.drarezo.favorites

/** The picture of a favorite could not be downloaded, so it can't be sent. */
class ImageDownloadError(cause: Throwable) : Exception(cause)
