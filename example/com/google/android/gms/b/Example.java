/*
 * Loads NAME HEX lines from standard input into the same-named long fields of one f, runs the
 * named steps on that f in argument order, and prints every field as NAME HEX sorted by name. All
 * steps share the one f, so each sees the words the previous step left.
 */
package com.google.android.gms.b;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * A caller's part: reads NAME HEX words, runs the steps named by the arguments on one f, and
 * prints every word of f afterwards.
 */
final class Example {
  public static void main(String[] args) throws Exception {
    for (String name : args) {
      // Every name is checked before any input is read, so a bad name exits with status 2 and no
      // step runs.
      if (!name.equals("k") && !name.equals("q") && !name.equals("r")) {
        System.err.println("Example: no step named " + name + "; the steps are k, q and r");
        System.exit(2);
      }
    }
    f state = new f();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      String[] word = line.trim().split("\\s+");
      if (!word[0].isEmpty()) {
        // Unsigned parsing takes up to sixteen hex digits, so "ffffffffffffffff" is stored as -1.
        f.class.getDeclaredField(word[0]).setLong(state, Long.parseUnsignedLong(word[1], 16));
      }
    }
    for (String name : args) {
      // Any name other than k or q picks r, which relies on the check above having rejected every
      // other name.
      h step = name.equals("k") ? new k(state) : name.equals("q") ? new q(state) : new r(state);
      step.ᐧᵢ(null, null);
    }
    // Sorting by name keeps the output order fixed, since reflection does not fix the order of
    // declared fields.
    Map<String, Long> words = new TreeMap<>();
    for (Field field : f.class.getDeclaredFields()) {
      words.put(field.getName(), field.getLong(state));
    }
    PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), false, "UTF-8");
    for (Map.Entry<String, Long> word : words.entrySet()) {
      out.println(word.getKey() + " " + Long.toHexString(word.getValue()));
    }
    out.flush();
    // PrintStream does not throw on write failures, so checkError is the only way to see them and
    // exit with status 1.
    if (out.checkError()) {
      System.err.println("Example: the words could not be written");
      System.exit(1);
    }
  }
}
