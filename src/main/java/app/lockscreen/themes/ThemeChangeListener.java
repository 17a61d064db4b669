package app.lockscreen.themes;

public class ThemeChangeListener implements b.v.a.b_2.i {}
