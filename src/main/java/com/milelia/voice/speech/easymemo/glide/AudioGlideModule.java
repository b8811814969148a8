package com.milelia.voice.speech.easymemo.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import unnamed.AppGlideModule;
import unnamed.AudioBitmapLoaderFactory;
import unnamed.Registry;

public class AudioGlideModule extends AppGlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {

		// Registers AudioBitmapLoaderFactory so Glide loads Bitmaps from String models through it.
		registry.o(String.class, Bitmap.class, new AudioBitmapLoaderFactory());
	}

}
