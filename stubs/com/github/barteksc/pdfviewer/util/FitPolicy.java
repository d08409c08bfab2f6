// Stand-in for the Android PDF viewer's FitPolicy.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    BOTH
}
