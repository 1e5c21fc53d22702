package de.alledor.discover.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import de.alledor.discover.R

class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once the welcome screen was shown, a launch goes straight to the main screen.
        if (getSharedPreferences("utv_onboarding", Context.MODE_PRIVATE).getBoolean("welcome_shown", false)) {
            startMainActivity()
            return
        }
        setContentView(R.layout.activity_welcome)

        // Colored title: "Alle" white, "Dor" gold
        val title = findViewById<TextView>(R.id.welcomeTitle)
        val full = SpannableString("AlleDor")
        // Span offsets are tied to the literal: 0–4 covers the four letters of "Alle", 4–7
        // covers "Dor". Changing the text means changing these offsets.
        full.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        full.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.gold)), 4, 7, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.text = full

        findViewById<TextView>(R.id.btnWelcomeStart).setOnClickListener {
            markWelcomeShown()
            startMainActivity()
        }
    }

    /**
     * Back behaves like the start button, so the welcome screen is marked shown either way.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        markWelcomeShown()
        startMainActivity()
    }

    private fun markWelcomeShown() {
        // commit() writes before returning, so the flag is stored before MainActivity starts.
        getSharedPreferences("utv_onboarding", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("welcome_shown", true)
            .commit()
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
