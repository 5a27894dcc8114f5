/*
 * Fixed catalog of selectable capes, in display order. The list index drives the grid position and
 * the arrow-button cycling in AllCapesScreen, while the id is the value that gets saved and that
 * names the texture file textures/capes/<id>.png.
 */
package br.com.alremex.allcapes.client.cape;

import java.util.List;

public class CapeManager {

    /**
     * id is the persisted key and texture file stem; name is only shown on screen, where it is
     * trimmed or scrolled when too wide.
     */
    public record CapeEntry(String id, String name) {
    }

    /**
     * List.of makes the list unmodifiable and rejects null entries. Its 46 entries put
     * AllCapesScreen in the over-40 size tier, giving 46-px-tall thumbnails. The first entry's id
     * matches CapeConfig's default, and index 0 is also where the screen falls back when no saved
     * id matches. A duplicate id would reopen on its first occurrence, since the screen takes the
     * first match.
     */
    public static final List<CapeEntry> CAPES = List.of(
            new CapeEntry("moonlight_trail", "Moonlight Trail"),
            new CapeEntry("builder", "Builder"),
            new CapeEntry("crafter", "Crafter"),
            new CapeEntry("zombie_horse", "Zombie Horse"),
            new CapeEntry("copper", "Copper"),
            new CapeEntry("mojang_office", "Mojang Office"),
            new CapeEntry("yearn", "Yearn"),
            new CapeEntry("menace", "Menace"),
            new CapeEntry("home", "Home"),
            new CapeEntry("minecraft_experience", "Minecraft Experience"),
            new CapeEntry("mcc_15th_year", "MCC 15th Year"),
            new CapeEntry("15th_anniversary", "15th Anniversary"),
            new CapeEntry("pan", "Pan"),
            new CapeEntry("founders", "Founder’s"),
            new CapeEntry("followers", "Follower’s"),
            new CapeEntry("purple_heart", "Purple Heart"),
            new CapeEntry("cherry_blossom", "Cherry Blossom"),
            new CapeEntry("common", "Common"),
            new CapeEntry("vanilla", "Vanilla"),
            new CapeEntry("migrator", "Migrator"),
            new CapeEntry("mojang_studios", "Mojang Studios"),
            new CapeEntry("mojira_moderator", "Mojira Moderator"),
            new CapeEntry("realms_mapmaker", "Realms Mapmaker"),
            new CapeEntry("minecon_2016", "MineCon 2016"),
            new CapeEntry("minecon_2015", "MineCon 2015"),
            new CapeEntry("minecon_2013", "MineCon 2013"),
            new CapeEntry("minecon_2012", "MineCon 2012"),
            new CapeEntry("minecon_2011", "MineCon 2011"),
            new CapeEntry("translator", "Translator"),
            new CapeEntry("translator_chinese", "Translator (Chinese)"),
            new CapeEntry("translator_japanese", "Translator (Japanese)"),
            new CapeEntry("mojang_classic", "Mojang (Classic)"),
            new CapeEntry("mojang", "Mojang"),
            new CapeEntry("scrolls", "Scrolls"),
            new CapeEntry("cobalt", "Cobalt"),
            new CapeEntry("turtle", "Turtle"),
            new CapeEntry("prismarine", "Prismarine"),
            new CapeEntry("spade", "Spade"),
            new CapeEntry("snowman", "Snowman"),
            new CapeEntry("oxeye", "Oxeye"),
            new CapeEntry("document", "Document"),
            new CapeEntry("db", "dB"),
            new CapeEntry("birthday", "Birthday"),
            new CapeEntry("valentine", "Valentine"),
            new CapeEntry("millionth_customer", "Millionth Customer"),
            new CapeEntry("test", "Test")
    );
}
