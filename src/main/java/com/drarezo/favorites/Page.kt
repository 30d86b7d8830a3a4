package com.drarezo.favorites

/** A page of favorites from the server; the first page replaces what the list shows. */
class Page(val list: List<Favorite>, val isFirstPage: Boolean, val hasMore: Boolean)
