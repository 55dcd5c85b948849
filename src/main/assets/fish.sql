CREATE TABLE fish (_id INTEGER PRIMARY KEY, name TEXT, nameOther TEXT, nameForLatin TEXT, nameForLatinOther TEXT,
  biteBestTime TEXT, habitat TEXT, food TEXT, season TEXT, baits TEXT,
  name_en TEXT, extra_en TEXT, name_de TEXT, extra_de TEXT, name_fr TEXT, extra_fr TEXT);
INSERT INTO fish VALUES (1, 'Pike', 'Jackfish', 'Esox lucius', '', 'morning,evening',
  'Weedy lakes and slow rivers', 'Fish, frogs and young waterfowl', 'May to December', 'Spoons, spinners, live bait',
  'Pike', 'Northern pike', 'Hecht', '', 'Brochet', NULL);
INSERT INTO fish VALUES (2, 'Perch', NULL, 'Perca fluviatilis', 'Perca vulgaris', 'sunrise,noon',
  'Lakes, ponds and rivers', 'Insects, worms and small fish', 'All year', 'Worms, small jigs',
  'European perch', NULL, 'Flussbarsch', 'Barsch', 'Perche', 'Perche commune');
INSERT INTO fish VALUES (3, 'Carp', 'Common carp', 'Cyprinus carpio', NULL, 'sunset,night',
  'Warm still waters with soft bottoms', 'Plants, snails and insect larvae', 'April to October', 'Boilies, corn, bread',
  'Carp', NULL, 'Karpfen', NULL, 'Carpe', NULL);
INSERT INTO fish VALUES (4, 'Zander', 'Pikeperch', 'Sander lucioperca', NULL, NULL,
  'Large turbid lakes and rivers', 'Small schooling fish', 'June to November', 'Soft plastics, dead bait',
  'Zander', 'Pikeperch', 'Zander', NULL, 'Sandre', NULL);
