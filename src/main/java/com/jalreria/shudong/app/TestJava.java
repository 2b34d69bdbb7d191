/*
 * Defines an entry point whose main method does nothing when run.
 */
package com.jalreria.shudong.app;

public class TestJava {
    public static void main(String[] args) {
    }
}
