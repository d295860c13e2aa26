package com.hs.wellatra.assist;

import com.hs.wellatra.WellatraBaseActivity;

/**
 * The list of assistants (platform, order, member messages), opened from the settings tab. Only
 * the class the settings tab names: its screen is written with the assistant settings.
 */
public class WellatraAssistActivity extends WellatraBaseActivity {
}
