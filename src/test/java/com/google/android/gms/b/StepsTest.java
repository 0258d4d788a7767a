/*
 * Checks k, q and r against known-answer resources. Each single-step test loads words.txt into a
 * fresh f by reflection, runs one step through h, and compares every field with that step's answer
 * file. Another test runs all three steps on two word sets and on a bit-mixed set, and a last one
 * requires a step over a null f to fail when first called.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class StepsTest {

  // Reads the NAME HEX lines of a known-answer file.
  private static Map<String, Long> read(String name) throws Exception {
    Map<String, Long> words = new TreeMap<>();
    // The leading slash resolves the name from the classpath root, not from this class's package.
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        StepsTest.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8))) {
      for (String line; (line = in.readLine()) != null; ) {
        String[] w = line.trim().split("\\s+");
        if (!w[0].isEmpty()) {
          words.put(w[0], Long.parseUnsignedLong(w[1], 16));
        }
      }
    }
    return words;
  }

  private static f load(Map<String, Long> words) throws Exception {
    f state = new f();
    for (Map.Entry<String, Long> word : words.entrySet()) {
      // Only listed fields are set, and any field missing from the file stays 0.
      f.class.getDeclaredField(word.getKey()).setLong(state, word.getValue());
    }
    return state;
  }

  private static Map<String, Long> words(f state) throws Exception {
    Map<String, Long> words = new TreeMap<>();
    // Every declared field is read, so an answer file must list every field for the comparison to
    // pass.
    for (Field field : f.class.getDeclaredFields()) {
      words.put(field.getName(), field.getLong(state));
    }
    return words;
  }

  // Runs k, then q, then r on one f built from the given words.
  private static Map<String, Long> all(Map<String, Long> in) throws Exception {
    f state = load(in);
    // Running k, q and r in that order on one f means q and r see the words left by the step
    // before.
    for (h step : new h[] {new k(state), new q(state), new r(state)}) {
      step.ᐧᵢ(null, null);
    }
    return words(state);
  }

  // Runs one step through h and compares every word of its f with the known answers.
  private static void assertAfter(h step, f state, String answers) throws Exception {
    step.ᐧᵢ(null, null);
    assertEquals(read(answers), words(state));
  }

  @Test
  public void kMatchesKnownAnswers() throws Exception {
    f state = load(read("words.txt"));
    assertAfter(new k(state), state, "k.txt");
  }

  @Test
  public void qMatchesKnownAnswers() throws Exception {
    f state = load(read("words.txt"));
    assertAfter(new q(state), state, "q.txt");
  }

  @Test
  public void rMatchesKnownAnswers() throws Exception {
    f state = load(read("words.txt"));
    assertAfter(new r(state), state, "r.txt");
  }

  @Test
  public void bitLanesStayIndependentAcrossSharedSteps() throws Exception {
    // Where m has a 1 the mixed word takes a's bit, otherwise b's. For example, low byte a = 00
    // and b = ff gives (00 & c3) | (ff & 3c) = 3c.
    long m = 0x0f0f_3355_00ff_a5c3L;
    Map<String, Long> a = read("words.txt");
    Map<String, Long> b = read("k.txt");
    Map<String, Long> mixed = new TreeMap<>();
    for (String name : a.keySet()) {
      mixed.put(name, (a.get(name) & m) | (b.get(name) & ~m));
    }
    Map<String, Long> outA = all(a);
    Map<String, Long> outB = all(b);
    Map<String, Long> expected = new TreeMap<>();
    for (String name : outA.keySet()) {
      expected.put(name, (outA.get(name) & m) | (outB.get(name) & ~m));
    }
    // This holds when each output bit comes only from the same bit position of the input words, as
    // with AND, OR, XOR and NOT.
    assertEquals(expected, all(mixed));
  }

  @Test
  public void stepOnNullStateThrowsOnFirstCall() {
    for (h step : new h[] {new k(null), new q(null), new r(null)}) {
      // Construction with null sits outside assertThrows, so constructors must accept null and
      // fail only when ᐧᵢ runs.
      assertThrows(NullPointerException.class, () -> step.ᐧᵢ(null, null));
    }
  }
}
