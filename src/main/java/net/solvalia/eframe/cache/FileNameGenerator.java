package net.solvalia.eframe.cache;

/**
 * Implementations map one uri string to one cache file name.
 */
public interface FileNameGenerator {

    // Generate unique file name for given image uri
    String generate(String mUrl);
}
