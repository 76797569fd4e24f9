package com.valdeto.jaftradetool.common;

/**
 * Settings of the app's REST server: its address (ServerSelectionActivity may change it before the gateway
 * is built again) and the key the app signs its requests with, which the server shares.
 */
public class Constants {

    public static String SERVER_URL = "http://localhost:8080/talos/v1";

    public static String SIGNING_KEY = "trade-tool-signing-key";
}
