/*
 * Registers a Glide app-wide module that adds a loader turning a String model into a Bitmap
 * through AudioBitmapLoaderFactory. applyOptions leaves Glide's default settings unchanged.
 */
package com.milelia.voice.speech.easymemo.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import unnamed.AudioBitmapLoaderFactory;

@GlideModule
public class AudioGlideModule extends AppGlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {

		// append puts this loader after any loaders already registered for String, not ahead of
		// them.
		registry.append(String.class, Bitmap.class, new AudioBitmapLoaderFactory());
	}

}
