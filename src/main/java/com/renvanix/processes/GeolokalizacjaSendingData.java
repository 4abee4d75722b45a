/*
 * Plain holder pairing a frame number and buffer row id with a query string; frameNr defaults to
 * -1.
 */
package com.renvanix.processes;

public class GeolokalizacjaSendingData
{
    public int frameNr = -1;
    public int rowId = 0;
    public String query = "";

    public GeolokalizacjaSendingData(int frameNr, int rowId, String query)
    {
        this.frameNr = frameNr;
        this.rowId = rowId;
        this.query = query;
    }
}
