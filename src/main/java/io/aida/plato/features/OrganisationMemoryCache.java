/*
 * A process-wide map from organisation id to Organisation, reached through the shared instance
 * reference.
 */
package io.aida.plato.features;

import io.aida.plato.models.Organisation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The organisations read in this process, by id, so that screens need not read the store again.
 */
public final class OrganisationMemoryCache {

    /**
     * An AtomicReference, so the whole cache can be replaced at once by setting a new instance.
     */
    public static final AtomicReference<OrganisationMemoryCache> instance =
            new AtomicReference<>(new OrganisationMemoryCache());

    /**
     * A concurrent map, so screens on different threads can read and write at once; get returns
     * null for an id that was never put.
     */
    private final Map<String, Organisation> organisations = new ConcurrentHashMap<>();

    public Organisation get(String id) {
        return organisations.get(id);
    }

    public void put(String id, Organisation organisation) {
        organisations.put(id, organisation);
    }
}
