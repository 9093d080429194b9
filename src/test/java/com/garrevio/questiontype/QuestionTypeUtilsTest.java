/*
 * Checks that QuestionTypeUtils.types holds instances of exactly SingleSelect, Judge, Degree and
 * TextAnswer; classes are compared as a set, so order and repeats of a class don't matter, but any
 * other class fails the test.
 */
package com.garrevio.questiontype;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class QuestionTypeUtilsTest {

	@Test
	public void findsTheFourQuestionTypesButNotScore() {
		Set<Class<?>> classes = new HashSet<Class<?>>();
		for (QuestionType t : QuestionTypeUtils.types) {
			classes.add(t.getClass());
		}
		Set<Class<?>> expected = new HashSet<Class<?>>();
		expected.add(SingleSelect.class);
		expected.add(Judge.class);
		expected.add(Degree.class);
		expected.add(TextAnswer.class);
		assertEquals(expected, classes);
	}
}
