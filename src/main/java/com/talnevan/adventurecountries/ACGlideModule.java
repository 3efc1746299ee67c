package com.talnevan.adventurecountries;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 由 Glide 注解处理器据此生成 GlideApp
 */
@GlideModule
public final class ACGlideModule extends AppGlideModule {
}
