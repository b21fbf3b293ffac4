package net.solvalia.eframe.net.http.client;

/**
 * Stands in for eframe's missing HttpCustomRequest: its callers use only the request methods.
 */
public class HttpCustomRequest {

    public enum HttpMethod {
        GET, POST
    }
}
