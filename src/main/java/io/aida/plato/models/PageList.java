package io.aida.plato.models;

/**
 * The pages of an organisation's main navigation, one per feature, in order.
 */
public class PageList extends PlatoArrayList<Feature> {
}
