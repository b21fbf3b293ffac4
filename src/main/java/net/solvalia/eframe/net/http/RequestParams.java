package net.solvalia.eframe.net.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.solvalia.eframe.parse.BaseParser;

/**
 * Stands in for eframe's missing RequestParams (written from its callers and subclasses): a
 * request's URL, query-string parameters, body parameters (a File one makes the body multipart)
 * and the parser that HttpRequest runs on the response body.
 */
public class RequestParams {

    private String mUrl;

    private BaseParser mParser;

    private final List<Map.Entry<String, String>> mQueryParams = new ArrayList<Map.Entry<String, String>>();

    private final List<Map.Entry<String, String>> mBodyParams = new ArrayList<Map.Entry<String, String>>();

    private final List<Map.Entry<String, File>> mFileParams = new ArrayList<Map.Entry<String, File>>();

    public void addQueryStringParameter(String name, String value) {
        mQueryParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        mBodyParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        mFileParams.add(new AbstractMap.SimpleEntry<String, File>(name, file));
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public BaseParser getParser() {
        return mParser;
    }

    public void setParser(BaseParser parser) {
        mParser = parser;
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return mQueryParams;
    }

    public List<Map.Entry<String, String>> getBodyParams() {
        return mBodyParams;
    }

    public List<Map.Entry<String, File>> getFileParams() {
        return mFileParams;
    }
}
