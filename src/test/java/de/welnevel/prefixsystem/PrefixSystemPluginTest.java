/*
 * Runs the prefix plug-in end to end on a StandInServer. The start method gives LuckPerms the
 * named groups plus default, optionally writes prefixes.yml under the temporary plugins folder,
 * enables the plug-in from plugin.yml and logs in Alice as admin. Each test then reads that file
 * back or compares tab(), whose sorted lines are team, prefix and name, or "- " and name for a
 * player in no team.
 */
package de.welnevel.prefixsystem;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

final class PrefixSystemPluginTest {

    @TempDir
    Path plugins;

    private Path prefixes;

    private StandInServer start(String prefixes, String... groups) throws Exception {
        this.prefixes = Files.createDirectories(this.plugins.resolve("PrefixSystem")).resolve("prefixes.yml");
        if (prefixes != null) {
            // The text is wrapped in one flow mapping, so "chat: {admin: 'x'}" is written as
            // prefix: {chat: {admin: 'x'}}; with null, no file exists before enable.
            Files.writeString(this.prefixes, "prefix: {" + prefixes + "}");
        }
        StandInServer server = new StandInServer(List.of(groups));
        server.enable(this.plugins.toFile());
        server.join("Alice", "admin");
        return server;
    }

    @Test
    void enableWritesDefaultsForEveryLoadedGroup() throws Exception {
        this.start(null, "admin");
        assertEquals("prefix:\n  sortId:\n    default: '0'\n    admin: '0'\n  chat:\n    default: default\n    admin: admin\n"
                + "  tab:\n    default: default\n    admin: admin\n", Files.readString(this.prefixes));
    }

    @Test
    void enableKeepsEditedGroupsAsTeamsAndCompletesTheOthers() throws Exception {
        StandInServer server = this.start("sortId: {admin: '1'}, tab: {admin: '&c[A] '}", "admin", "vip");
        server.join("Bob", "vip");
        // Team names join sortId and group: admin's sortId 1 gives "1admin", with &c translated to
        // §c, while vip, absent from the file, gets sortId 0 and its own name as prefix.
        assertEquals(List.of("0vip vipBob", "1admin §c[A] Alice"), server.tab());
        assertTrue(Files.readString(this.prefixes).contains("vip: '0'"));
    }

    @Test
    void joiningPlayerSeesTheSharedScoreboardInTheirPrimaryGroupsTeam() throws Exception {
        StandInServer server = this.start(null, "admin");
        server.join("Bob", "default");
        server.join("Anna", "builder");
        // Anna's group builder is not among the loaded groups, so she ends up in no team.
        assertEquals(List.of("- Anna", "0admin adminAlice", "0default defaultBob"), server.tab());
    }

    @Test
    void chatLineHasTheTranslatedChatPrefixAndKeepsPercentLiteral() throws Exception {
        StandInServer server = this.start("sortId: {admin: '0'}, chat: {admin: '&c[A] '}", "admin");
        assertEquals("§c[A] Alice§8: §7100% &c %s", server.chat("Alice", "100% &c %s"));
        server.join("Anna", "builder");
        assertEquals("Anna§8: §7hi", server.chat("Anna", "hi"));
    }

    @Test
    void repeatingTaskMovesOnlyPlayersWhosePrimaryGroupChanged() throws Exception {
        StandInServer server = this.start(null, "admin", "vip");
        server.join("Anna", "builder");
        server.join("Bob", "admin");
        server.parent("Bob", "vip");
        server.tick(1);
        server.parent("Anna", "vip");
        server.tick(20);
        assertEquals(List.of("0admin adminAlice", "0vip vipAnna", "0vip vipBob"), server.tab());
    }
}
