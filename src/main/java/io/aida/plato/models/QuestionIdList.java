package io.aida.plato.models;

/**
 * The ids of the questions drawn for a user in an assessment, in order.
 */
public class QuestionIdList extends PlatoArrayList<String> {
}
