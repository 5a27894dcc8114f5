/*
 * Config holder; selectedCape defaults to the first listed cape's id.
 */
package br.com.alremex.allcapes.client.config;

public class CapeConfig {
    public String selectedCape = "moonlight_trail";
}
