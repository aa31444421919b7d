/*
 * Package-private class with only an empty constructor, holding no state.
 */
package com.dalbelia.moodbar.model;

class DayNightViewModel{

    public DayNightViewModel() {

    }
}
