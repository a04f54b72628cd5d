/*
 * Lets code that likes or votes ask any such model for its id.
 */
package io.aida.plato.models;

/**
 * Something a user can like or vote on: a post, a comment.
 */
public interface Likable {

    String getId();
}
