package net.solvalia.eframe.parse;

/**
 * Stands in for eframe's missing BaseParser (written from its subclasses): a request's parser.
 * HttpRequest runs parseJSON on the response body off the main thread and hands its result to
 * the listener's onSuccess.
 */
public abstract class BaseParser {

    public abstract Object parseJSON(String json);

    public abstract Object parseXml(String xml);
}
