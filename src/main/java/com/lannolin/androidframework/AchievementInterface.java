/*
 * Callback that is told when an achievement sync has finished.
 */
package com.lannolin.androidframework;

public interface AchievementInterface {
	
	public void AchievementsUpdated();
	
}
