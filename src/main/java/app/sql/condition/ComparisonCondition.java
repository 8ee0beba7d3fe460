/*
 * Renders one SQL comparison into a Snippet, chosen by kind: 0 is IS, 1 is greater-or-equal, 2 is
 * LIKE, and any other kind is IN over an array. SQL text goes into textBuffer and each bound value
 * into tokens, in placeholder order.
 */
package app.sql.condition;

import java.util.Arrays;

import query.QueryBuilder;
import app.snippet.Snippet;
import sql.SqlCondition;

public class ComparisonCondition extends SqlCondition {
  public final int kind;
  public Object value;

  @Override
  public Snippet apply(Snippet snippet) {
    // Under a NotCondition parent, kind 0 rewrites the trailing "NOT " already written, so "col
    // NOT " becomes "col IS NOT ?".
    int i = this.kind;
    if (i == 0) {
      // A preceding "NOT " is folded into "IS NOT ?"
      if (this.parent instanceof NotCondition) {
        int lastIndexOf = snippet.textBuffer.lastIndexOf("NOT ");
        snippet.textBuffer.replace(lastIndexOf, lastIndexOf + 4, "IS NOT ?");
      } else {
        snippet.textBuffer.append("IS ?");
      }
      snippet.tokens.add((String) this.value);
    } else if (i != 1) {
      if (i != 2) {
        // One placeholder per value: IN (?,?,...,?)
        snippet.textBuffer.append("IN (");
        int i2 = 0;
        while (true) {
          Object obj = this.value;
          // Values a, b, c give "IN (?,?,?) " with tokens a, b, c, and an empty array gives "IN ()
          // ".
          if (i2 >= ((String[]) obj).length) {
            break;
          }
          if (i2 >= ((String[]) obj).length - 1) {
            snippet.textBuffer.append("?");
          } else {
            snippet.textBuffer.append("?,");
          }
          snippet.tokens.add(((String[]) this.value)[i2]);
          i2++;
        }
        snippet.textBuffer.append(") ");
      } else {
        snippet.textBuffer.append("LIKE ?");
        snippet.tokens.add((String) this.value);
      }
    } else {
      // A null bound is written inline with no token, which keeps tokens aligned with
      // placeholders.
      if (this.value == null) {
        snippet.textBuffer.append(" >= null");
      } else {
        snippet.textBuffer.append(" >= ?");
        snippet.tokens.add((String) this.value);
      }
    }
    return snippet;
  }

  public ComparisonCondition(QueryBuilder queryBuilder, String str, int i) {
    super(queryBuilder, 1);
    this.kind = i;
    // Only kinds 1 and 2 accept a null value, and other kinds reject it.
    if (i == 1 || i == 2) {
      this.value = str;
    } else if (str != null) {
      this.value = str;
    } else {
      throw new IllegalArgumentException("Selector can not be null");
    }
  }

  public ComparisonCondition(QueryBuilder queryBuilder, String[] strArr) {
    super(queryBuilder, 1);
    this.kind = 3;
    // The array is copied, so later changes to the caller's array leave the bound values
    // unchanged.
    this.value = Arrays.copyOf(strArr, strArr.length);
  }
}
