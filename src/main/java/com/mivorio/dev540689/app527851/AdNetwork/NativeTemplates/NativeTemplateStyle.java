/*
 * Holds no settings; the Builder always returns a new empty style, which TemplateView's setStyles
 * accepts.
 */
package com.mivorio.dev540689.app527851.AdNetwork.NativeTemplates;

/**
 * Style for a TemplateView. The app builds it with no settings, so TemplateView keeps its
 * defaults and takes its colours from setStyles.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
