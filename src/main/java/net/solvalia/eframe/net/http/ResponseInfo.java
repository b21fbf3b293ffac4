package net.solvalia.eframe.net.http;

/**
 * Stands in for eframe's missing ResponseInfo (written from its callers): what a request
 * produced, the parser's result (or the body when no parser is set) or the downloaded file.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
