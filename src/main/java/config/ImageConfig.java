/*
 * Builds a Picasso image loader with default settings on the application context that AppInjector
 * supplies.
 */
package config;

import com.squareup.picasso.Picasso;

import app.util.AppInjector;

/**
 * The app's image loader, for the application whose object graph AppInjector holds.
 */
public final class ImageConfig {
    public Picasso build() {
        return new Picasso.Builder(AppInjector.INSTANCE.context()).build();
    }
}
