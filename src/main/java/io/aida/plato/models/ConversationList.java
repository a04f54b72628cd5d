package io.aida.plato.models;

/**
 * The user's conversations.
 */
public class ConversationList extends PlatoArrayList<Conversation> {
}
