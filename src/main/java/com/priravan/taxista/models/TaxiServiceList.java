/*
 * Keeps the app-wide set of taxi services in step with the event bus. Services announce themselves
 * with created, updated and destroyed events. The subscribed handlers attach this list's bus to
 * new services and add or remove them. Every change to the set posts a TaxiServiceListUpdated
 * carrying the list itself. The set is a synchronized HashSet, so entries are unique by provider
 * and id, and multi-step reads hold its lock. setEventBus must be called before any method that
 * posts, since posting goes through that bus.
 */
package com.priravan.taxista.models;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.priravan.taxista.models.events.HasDataEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class TaxiServiceList {

    private static TaxiServiceList instance;
    /**
     * The synchronized wrapper does not cover iteration, which is why the loops below lock on this
     * object; callers of getAllServices get the live set and must lock on it too while iterating.
     */
    private Collection<TaxiService> services = Collections.synchronizedSet(new HashSet<TaxiService>());
    private Bus eventBus;

    @Subscribe
    public void onServiceCreated(TaxiService.TaxiServiceCreatedEvent service) {
            TaxiService s = service.getData();
            // Gives the service this list's bus and registers it as a subscriber, so it can
            // receive later events, before it enters the set.
            s.setEventBus(eventBus);
            add(s);
    }

    @Subscribe
    public void onServiceDestroyed(TaxiService.TaxiServiceDestroyedEvent service) {
        synchronized (services) {
            // Removal matches through equals and hashCode on provider and id, so any equal
            // instance removes the stored one.
            services.remove(service.getData());
            postServicesListChanged();
        }
    }

    @Subscribe
    public void onServiceChanged(TaxiService.TaxiServiceUpdatedEvent serviceUpdated) {
        postServicesListChanged();
    }

    public void add(TaxiService s) {
        synchronized (services) {
            services.add(s);
            postServicesListChanged();
        }
    }

    public void clear() {
        synchronized (services) {
            services.clear();
            postServicesListChanged();
        }
    }

    public void addAll(Collection<TaxiService> servicesCollection) {
        services.addAll(servicesCollection);
        postServicesListChanged();
    }

    private void postServicesListChanged() {
        eventBus.post(new TaxiServiceListUpdated(this));
    }

    public void setEventBus(Bus bus) {
        this.eventBus = bus;
        this.eventBus.register(this);
    }

    public Bus getEventBus() {
        return eventBus;
    }

    public Collection<TaxiService> getAllServices() {
        return services;
    }

    public int size() {
        return services.size();
    }

    public Collection<TaxiService> getPending() {
        ArrayList<TaxiService> pendingServices = new ArrayList<TaxiService>();
        synchronized (services) {
            for (TaxiService s : services) {
                if (s.isPending()) {
                    pendingServices.add(s);
                }
            }
        }
        return pendingServices;
    }

    public TaxiService find(String id) {
        synchronized (services) {
            for (TaxiService service : services) {
                if (service.getId().equals(id)) {
                    return service;
                }
            }
        }
        return null;
    }

    public static TaxiServiceList get() {
        if (instance == null)
            instance = new TaxiServiceList();
        return instance;
    }

    public TaxiService findClosest(double lat, double lon) {
        TaxiService closest = null;
        synchronized (services) {
            for (TaxiService s : services) {
                if (closest == null) {
                    closest = s;
                }
                // On the first pass closest and s are the same object. getClosest keeps its first
                // argument on ties, so among equally distant services the earliest visited wins.
                // An empty set gives null.
                closest = TaxiService.getClosest(closest, s, lat, lon);
            }
            return closest;
        }
    }

    public static void destroy() {
        // Unregisters only when a bus was set; the next get() then builds a fresh list with no
        // bus.
        if (instance != null && instance.eventBus != null) {
            instance.eventBus.unregister(instance);
        }
        instance = null;
    }

    public void cleanup() {
        Date today = new Date();
        synchronized (services) {
            Iterator<TaxiService> iterator = services.iterator();
            while (iterator.hasNext()) {
                TaxiService service = iterator.next();
                Date date = service.getDate();
                // Removes pending services whose date differs from now by more than 60000 ms (1000
                // * 60 * 1), in either direction because of abs. For example, a pending service
                // dated 90 seconds ago goes, and a confirmed one of the same age stays. One list
                // event is posted per removed entry.
                if (Math.abs(today.getTime() - date.getTime()) > 1000 * 60 * 1 && service.isPending()) {
                    iterator.remove();
                    postServicesListChanged();
                }
            }
        }
    }

    public TaxiService getLatest() {
        // With a starting bound 1000 ms after the epoch, only services dated later can be picked;
        // on equal dates the first one seen is kept, and an empty set gives null.
        Date dateLatest = new Date(1000);
        TaxiService latestService = null;
        synchronized (services) {
            for (TaxiService service : services) {
                Date date = service.getDate();
                if (service.getDate().after(dateLatest)) {
                    dateLatest = date;
                    latestService = service;
                }
            }
        }
        return latestService;
    }

    public static class TaxiServiceListUpdated extends HasDataEvent<TaxiServiceList> {
        public TaxiServiceListUpdated(TaxiServiceList data) { super(data); }
    }

    /**
     * Matches on getId(), which every provider answers. The old entry is replaced by the given
     * object, then a list change and an update event are posted. Nothing happens if no entry
     * matches.
     */
    public void update(String serviceId, DefaultService service) {
        synchronized (services){
            TaxiService found = null;
            for(TaxiService taxiService : services){
                if(taxiService.getId().equals(serviceId)){
                    found = taxiService;
                    break;
                }
            }
            if(found != null){
                // The old entry is removed first because adding an object equal to it by provider
                // and id would leave the old instance in the set.
                services.remove(found);
                services.add(service);
                postServicesListChanged();
                eventBus.post(new TaxiService.TaxiServiceUpdatedEvent(service));
            }
        }
    }

}
