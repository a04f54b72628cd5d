package io.aida.plato.activities.posts

/** An item of this type was posted; data is its JSON. */
class PostEvent(val data: String, val type: String)
