/*
 * Cloud reply carrying an array of Peer plus the inherited error fields.
 */
package com.alnolia.phone.data.cloud;

public class PeerList extends CloudApi {

    public Peer[] peers;

}
