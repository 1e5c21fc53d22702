package de.alledor.discover.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * PageTransformer fuer ViewPager2, der dem Feed den Zylinder-Effekt gibt.
 *
 * Position wird verwendet: 0 = zentriert, +-1 = eine Seite links/rechts, u.s.w
 *
 * Anpassen :
 *  [[MAX_ROTATION]]  Maximale Kippung
 *  [[MIN_SCALE]]     Skalierung der seitlichen Artikel
 *  [[MIN_ALPHA]]     Deckkraft der seitlichen Artikel
 */
public class CylinderPageTransformer implements ViewPager2.PageTransformer {

    private static final float MAX_ROTATION = 38f; // Grad fuer benachbarte Artikel
    private static final float MIN_SCALE    = 0.6f; // Skalierung seitlicher Kacheln
    private static final float MIN_ALPHA    = 0.3f; // Deckkraft seitlicher Kacheln

    @Override
    public void transformPage(View page, float position) {
        // Position is in pages. Past two pages the page is only hidden; scale and rotation keep
        // whatever values it last had.
        float abs = Math.abs(position);

        // Artikel ausserhalb der Sichtweite ausblenden
        if (abs > 2f) {
            page.setAlpha(0f);
            return;
        }

        // Lineare Skalierung von 1.0 bis MIN_SCALE bei ±1
        float scale = 1f - (1f - MIN_SCALE) * abs;

        // 100 % Deckkraft bei 0, bis MIN_ALPHA bei ±1
        float alpha = 1f - (1f - MIN_ALPHA) * abs;

        // Scale and alpha are not clamped at ±1: at position 1.5 scale is 0.4.
        page.setAlpha(alpha);
        page.setScaleX(scale);
        page.setScaleY(scale);

        // Rotation um die Y-Achse:
        // ein Artikel Abstand entspricht 38 Grad.
        page.setRotationY(position * MAX_ROTATION);

        // perspektivische Tiefe
        page.setCameraDistance(page.getResources().getDisplayMetrics().density * 10000f);
        // Z drops by 1 px per page of distance, so the centred page draws above overlapping
        // neighbours.
        page.setTranslationZ(-abs); // weit entfernte Artikel liegen zurueck
    }
}
