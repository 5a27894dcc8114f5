/*
 * Common entry point; on initialization it only writes one info line through a logger named by
 * MOD_ID, which it also exposes.
 */
package br.com.alremex.allcapes;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AllCapes implements ModInitializer {
    public static final String MOD_ID = "all-capes";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {

        LOGGER.info("Hello Fabric world!");
    }
}
