/*
 * One delivery run of a store. It holds an id, a name, a DESCR text, a map centre as latitude and
 * longitude doubles with a zoom level, an active flag and the run's schedule list. Several
 * collections are typed Object, so only RunSchedules has a known element type.
 */
package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;
import java.util.List;

public class DeliveryRun implements Serializable {

    public int getStoreId() {
        return StoreId;
    }

    public int getRunId() {
        return RunId;
    }

    public String getRunName() {
        return RunName;
    }

    public String getDESCR() {
        return DESCR;
    }

    public double getCenterLat() {
        return CenterLat;
    }

    public double getCenterLong() {
        return CenterLong;
    }

    public int getZoom() {
        return Zoom;
    }

    public boolean isActive() {
        return Active;
    }

    /**
     * Deliveries, DeliveryAreas, Manifests, RunLatLongs and RunStops are plain Object values.
     * Callers must check their runtime type before use.
     */
    public Object getDeliveries() {
        return Deliveries;
    }

    public Object getDeliveryAreas() {
        return DeliveryAreas;
    }

    public Object getManifests() {
        return Manifests;
    }

    public Object getRunLatLongs() {
        return RunLatLongs;
    }

    /**
     * Returned as stored, not copied. Each RunSchedule holds one weekday and time window.
     */
    public List<RunSchedule> getRunSchedules() {
        return RunSchedules;
    }

    public Object getRunStops() {
        return RunStops;
    }

    private int RunId;
    private String RunName;
    private String DESCR;
    private double CenterLat;
    private double CenterLong;
    private int Zoom;
    private boolean Active;
    private int StoreId;
    private Object Deliveries;
    private Object DeliveryAreas;
    private Object Manifests;
    private Object RunLatLongs;
    private List<RunSchedule> RunSchedules;
    private Object RunStops;
}
